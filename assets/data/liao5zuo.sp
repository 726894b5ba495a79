[liao5zuo0]
bulletType=0
group=-1
num=1
speed=900
degree=100
waitTime=0
groupWaitTime=0.16
duration=2
model=5
- end -
