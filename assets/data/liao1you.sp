[liao1you0]
bulletType=0
group=-1
num=1
speed=900
degree=87
waitTime=0
groupWaitTime=0.18
duration=2
model=1
- end -
